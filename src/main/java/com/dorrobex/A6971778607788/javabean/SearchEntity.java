package com.dorrobex.A6971778607788.javabean;

/**
 * A search hit (/api/search/index): a feed item, news, video or album by model_title.
 */
public class SearchEntity extends InformationEntity {
}
