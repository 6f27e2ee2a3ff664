// Replacement for xUtils 2 (com.lidroid.xutils): kinds of resource @ResInject can set (only strings are used).
package com.lidroid.xutils.view;

public enum ResType {
    String
}
