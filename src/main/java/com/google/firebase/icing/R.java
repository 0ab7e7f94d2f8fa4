package com.google.firebase.icing;

public final class R {
  private R() {}

  public static final class attr {
    public static final int defaultIntentAction = 0x7f04019d;
    public static final int defaultIntentActivity = 0x7f04019e;
    public static final int defaultIntentData = 0x7f04019f;
    public static final int schemaOrgType = 0x7f040426;
    public static final int schemaOrgProperty = 0x7f040425;
    public static final int sectionType = 0x7f040434;
    public static final int sectionFormat = 0x7f040432;
    public static final int sectionContent = 0x7f040431;
    public static final int indexPrefixes = 0x7f04027a;
    public static final int searchLabel = 0x7f04042f;
    public static final int userInputValue = 0x7f04055e;
    public static final int sourceClass = 0x7f04045e;
    public static final int userInputTag = 0x7f04055d;
    public static final int contentProviderUri = 0x7f04014b;
    public static final int perAccountTemplate = 0x7f0403c7;
    public static final int userInputSection = 0x7f04055c;
    public static final int sectionId = 0x7f040433;
    public static final int settingsDescription = 0x7f040442;
    public static final int sectionWeight = 0x7f040435;
    public static final int paramValue = 0x7f0403bf;
    public static final int noIndex = 0x7f0403a3;
    public static final int toAddressesSection = 0x7f04052b;
    public static final int trimmable = 0x7f04054b;
    public static final int searchEnabled = 0x7f04042c;
    public static final int corpusVersion = 0x7f04015c;
    public static final int allowShortcuts = 0x7f040034;
    public static final int semanticallySearchable = 0x7f040440;
    public static final int documentMaxAgeSecs = 0x7f0401bd;
    public static final int corpusId = 0x7f04015b;
    public static final int paramName = 0x7f0403be;
    public static final int inputEnabled = 0x7f040282;
    public static final int subsectionSeparator = 0x7f040484;
    public static final int featureType = 0x7f040218;

    private attr() {}
  }
  public static final class id {
    public static final int date = 0x7f0a0183;
    public static final int rfc822 = 0x7f0a04cb;
    public static final int plain = 0x7f0a044b;
    public static final int html = 0x7f0a026a;
    public static final int intent_data = 0x7f0a02a2;
    public static final int intent_extra_data = 0x7f0a02a4;
    public static final int url = 0x7f0a063a;
    public static final int thing_proto = 0x7f0a05af;
    public static final int intent_data_id = 0x7f0a02a3;
    public static final int text1 = 0x7f0a058e;
    public static final int text2 = 0x7f0a058f;
    public static final int contact = 0x7f0a0155;
    public static final int icon_uri = 0x7f0a027a;
    public static final int large_icon_uri = 0x7f0a02c4;
    public static final int intent_action = 0x7f0a02a0;
    public static final int instant_message = 0x7f0a029f;
    public static final int email = 0x7f0a01f3;
    public static final int intent_activity = 0x7f0a02a1;
    public static final int omnibox_url_section = 0x7f0a0408;
    public static final int omnibox_title_section = 0x7f0a0407;
    public static final int demote_common_words = 0x7f0a01a7;
    public static final int demote_rfc822_hostnames = 0x7f0a01a8;
    public static final int match_global_nicknames = 0x7f0a034a;
    public static final int index_entity_types = 0x7f0a0295;

    private id() {}
  }
  public static final class styleable {
    public static final int[] AppDataSearch = {};
    public static final int[] Section = {
      0x7f04027a, 0x7f0403a3, 0x7f040425, 0x7f040432, 0x7f040433,
      0x7f040435, 0x7f040484
    };
    /**
      * corresponds to the attr indexPrefixes
     * @attr indexPrefixes
     */
    public static final int Section_indexPrefixes = 0;
    /**
      * corresponds to the attr noIndex
     * @attr noIndex
     */
    public static final int Section_noIndex = 1;
    /**
      * corresponds to the attr schemaOrgProperty
     * @attr schemaOrgProperty
     */
    public static final int Section_schemaOrgProperty = 2;
    /**
      * corresponds to the attr sectionFormat
     * @attr sectionFormat
     */
    public static final int Section_sectionFormat = 3;
    /**
      * corresponds to the attr sectionId
     * @attr sectionId
     */
    public static final int Section_sectionId = 4;
    /**
      * corresponds to the attr sectionWeight
     * @attr sectionWeight
     */
    public static final int Section_sectionWeight = 5;
    /**
      * corresponds to the attr subsectionSeparator
     * @attr subsectionSeparator
     */
    public static final int Section_subsectionSeparator = 6;
    public static final int[] Corpus = {
      0x7f04014b, 0x7f04015b, 0x7f04015c, 0x7f0401bd, 0x7f0403c7,
      0x7f040426, 0x7f040440, 0x7f04054b
    };
    /** corresponds to the attr contentProviderUri  @attr contentProviderUri */
    public static final int Corpus_contentProviderUri = 0;
    /** corresponds to the attr corpusId  @attr corpusId */
    public static final int Corpus_corpusId = 1;
    /** corresponds to the attr corpusVersion  @attr corpusVersion */
    public static final int Corpus_corpusVersion = 2;
    /** corresponds to the attr documentMaxAgeSecs  @attr documentMaxAgeSecs */
    public static final int Corpus_documentMaxAgeSecs = 3;
    /** corresponds to the attr perAccountTemplate  @attr perAccountTemplate */
    public static final int Corpus_perAccountTemplate = 4;
    /** corresponds to the attr schemaOrgType  @attr schemaOrgType */
    public static final int Corpus_schemaOrgType = 5;
    /** corresponds to the attr semanticallySearchable  @attr semanticallySearchable */
    public static final int Corpus_semanticallySearchable = 6;
    /** corresponds to the attr trimmable  @attr trimmable */
    public static final int Corpus_trimmable = 7;
    public static final int[] GlobalSearchCorpus = { 0x7f040034 };
    /** corresponds to the attr allowShortcuts  @attr allowShortcuts */
    public static final int GlobalSearchCorpus_allowShortcuts = 0;
    public static final int[] FeatureParam = { 0x7f0403be, 0x7f0403bf };
    /**
      * corresponds to the attr paramName
     * @attr paramName
     */
    public static final int FeatureParam_paramName = 0;
    /**
      * corresponds to the attr paramValue
     * @attr paramValue
     */
    public static final int FeatureParam_paramValue = 1;
    public static final int[] GlobalSearchSection = { 0x7f040431, 0x7f040434 };
    public static final int GlobalSearchSection_sectionContent = 0;
    public static final int GlobalSearchSection_sectionType = 1;
    public static final int[] GlobalSearch = {
      0x7f04019d, 0x7f04019e, 0x7f04019f, 0x7f04042c, 0x7f04042f, 0x7f040442
    };
    public static final int GlobalSearch_defaultIntentAction = 0;
    public static final int GlobalSearch_defaultIntentActivity = 1;
    public static final int GlobalSearch_defaultIntentData = 2;
    public static final int GlobalSearch_searchEnabled = 3;
    public static final int GlobalSearch_searchLabel = 4;
    public static final int GlobalSearch_settingsDescription = 5;
    public static final int[] SectionFeature = { 0x7f040218 };
    /**
      * corresponds to the attr featureType
     * @attr featureType
     */
    public static final int SectionFeature_featureType = 0;
    public static final int[] IMECorpus = {
      0x7f040282, 0x7f04045e, 0x7f04052b, 0x7f04055c, 0x7f04055d, 0x7f04055e
    };
    /** corresponds to the attr inputEnabled  @attr inputEnabled */
    public static final int IMECorpus_inputEnabled = 0;
    /** corresponds to the attr sourceClass  @attr sourceClass */
    public static final int IMECorpus_sourceClass = 1;
    /** corresponds to the attr toAddressesSection  @attr toAddressesSection */
    public static final int IMECorpus_toAddressesSection = 2;
    /** corresponds to the attr userInputSection  @attr userInputSection */
    public static final int IMECorpus_userInputSection = 3;
    /** corresponds to the attr userInputTag  @attr userInputTag */
    public static final int IMECorpus_userInputTag = 4;
    /** corresponds to the attr userInputValue  @attr userInputValue */
    public static final int IMECorpus_userInputValue = 5;

    private styleable() {}
  }
}
