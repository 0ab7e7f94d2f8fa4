package com.pelrenia.singletracker.fragments

/**
 * View-type ids for the list adapter. The values must stay distinct.
 */
private const val TYPE_TREAT = 0
private const val TYPE_ADVENTURE_ITEM = 1
