package com.dorrobex.A6971778607788.easemob.chatui.domain;

/**
 * A group member's card, copied from the member's ContactsEntity by GroupUtils.
 */
public class GroupUserEntity extends ContactsEntity {
}
