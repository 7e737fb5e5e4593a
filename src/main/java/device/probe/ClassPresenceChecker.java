package device.probe;

/**
 * Reports whether classes, named by StringDecryptor strings, can be loaded in this process.
 * SecurityInitializer uses the two checks to choose between full and fallback implementations.
 */
public final class ClassPresenceChecker {
    public static boolean hasRequiredClasses() {
        return allClassesPresent(
                (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{})
        );
    }

    /**
     * Stops at the first class that fails to load, and an empty argument list yields true.
     * Class.forName also initialises the class, so a failing static initializer counts as absent.
     */
    private static boolean allClassesPresent(String... classNames) {
        boolean allOk = true;
        for (String cls : classNames) {
            boolean present;
            try {
                Class.forName(cls);
                present = true;
            } catch (Throwable ignored) {
                present = false;
            }
            allOk = allOk & present;
            if (!allOk) break;
        }
        return allOk;
    }

    public static boolean hasSecondaryClasses() {
        return allClassesPresent(
                (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{})
        );
    }
}
