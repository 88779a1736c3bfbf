package communicator;

public interface IntentLauncher {
    /** Starts input, an IntentSender or an Intent, for a result. */
    void launch(Object input);
}
