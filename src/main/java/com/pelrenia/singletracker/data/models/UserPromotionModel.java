package com.pelrenia.singletracker.data.models;

/**
 * A promotion as stored on a user's profile under "promotions", keyed by the promotion's key.
 * It has the fields of the promotion itself.
 */
public class UserPromotionModel extends PromotionModel {
}
