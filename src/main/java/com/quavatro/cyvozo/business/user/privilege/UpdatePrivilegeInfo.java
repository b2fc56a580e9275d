package com.quavatro.cyvozo.business.user.privilege;

/**
 * Tells that the user's privileges changed and must be loaded again. No caller reads its fields.
 */
public class UpdatePrivilegeInfo {
}
