package sdk.config;

/**
 * Final with a private constructor, so it can't be subclassed or instantiated.
 */
public final class SdkHelper {

  private SdkHelper() {
    // default impl prevents this class to be instantiated
  }
}
