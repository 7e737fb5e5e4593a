/*
 * Two command name strings, each value equal to its own constant name.
 */
package com.to.base.network;

public class TaskCommands {
    public static final String SUBMIT_TASKS = "SUBMIT_TASKS";
    public static final String GET_TASKS = "GET_TASKS";
}
