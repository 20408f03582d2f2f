/*
 * Empty target type for Gson parsing of user-info JSON in SocialSecurityController.
 */
package com.garneren.business.user.provider;

public class SocialSecurityInfo {
}
