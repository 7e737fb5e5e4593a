/*
 * Declares an empty public class with no fields, methods or explicit constructor.
 */
package app.withdraw3;

public class WithdrawModule {
}
