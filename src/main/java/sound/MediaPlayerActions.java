package sound;

/**
 * The player service of the edition and the intent actions it understands. The ringtone chooser
 * starts the service with the play action to preview a sound and with the pause action when a
 * call, home or camera key arrives. Each edition supplies its own subclass.
 */
public abstract class MediaPlayerActions {

    protected MediaPlayerActions() {
    }

    /**
     * The service that plays the sounds.
     */
    public abstract Class<?> getServiceClass();

    /**
     * The action that starts playing the song given in the intent extras.
     */
    public abstract String getPlayAction();

    /**
     * The action that pauses the song being played.
     */
    public abstract String getIntentAction();
}
