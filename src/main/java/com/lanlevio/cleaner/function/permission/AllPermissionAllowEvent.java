package com.lanlevio.cleaner.function.permission;

/**
 * Posted once every permission the app asks for is allowed.
 */
public class AllPermissionAllowEvent {
}
