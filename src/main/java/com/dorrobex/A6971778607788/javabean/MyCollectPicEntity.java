package com.dorrobex.A6971778607788.javabean;

/**
 * A favourite photo (/api/user/CollectPicture); id is the photo's id.
 */
public class MyCollectPicEntity extends StarPhotoListEntity {
}
