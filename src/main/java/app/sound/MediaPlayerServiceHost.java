package app.sound;

/**
 * A view that starts the sound service for its own sound (the TTS sound selector rows).
 */
public interface MediaPlayerServiceHost {
}
