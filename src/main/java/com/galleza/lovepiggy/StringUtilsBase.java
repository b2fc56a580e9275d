package com.galleza.lovepiggy;

/**
 * Base of StringUtils; the string helpers are all static members of StringUtils.
 */
class StringUtilsBase {

    StringUtilsBase() {
    }
}
