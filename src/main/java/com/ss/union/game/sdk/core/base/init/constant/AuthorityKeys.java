/*
 * String keys and status values for permission authorization state, plus names for the
 * permission-dialog actions.
 */
package com.ss.union.game.sdk.core.base.init.constant;

public class AuthorityKeys {
    public static final String systemAuthority = "system_authority";
    public static final String locationAuthorize = "location_authorize";
    public static final String fileAuthorize = "file_authorize";
    public static final String deviceAuthorize = "device_authorize";


    /**
     * Statuses are digit strings, not ints, so compare them with equals, for example "1" means
     * allowed.
     */
    public static final String statusAllowed = "1";
    public static final String statusForbidOnce = "2";
    public static final String statusForbidNever = "3";


    /**
     * Names for the permission dialog being shown or forbidden and for each button the user can
     * click.
     */
    public static final String deviceAuthority = "device_authority";
    public static final String forbidShow = "forbid_show";
    public static final String clickAllow = "click_allow";
    public static final String clickForbidOne = "click_forbid_one";
    public static final String forbidNeverShow = "forbid_never_show";
    public static final String clickToSetup = "click_to_setup";
    public static final String clickForbidTwo = "click_forbid_two";
}
