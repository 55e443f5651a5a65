package activities.Interface;

public interface ICallEvent {
    /**
     * Callback invoked with the server's answer to the join.
     */
    void onJoin(String answer);
}
