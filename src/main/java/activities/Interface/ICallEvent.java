package activities.Interface;

public interface ICallEvent {
    /**
     * Callback invoked with the id of the item being joined.
     */
    void onJoin(String id);
}
