package app.core;

public final class ServiceLocator {
    private static final ServiceGate gate = new ServiceGate();

    public static ServiceGate getServiceGate() {
        return gate;
    }

    /** Keeps whether the gated service is running. */
    public static final class ServiceGate {
        private volatile boolean running;

        public void startService() {
            running = true;
        }

        public void stopService() {
            running = false;
        }

        public void resetService() {
            running = false;
        }
    }
}
