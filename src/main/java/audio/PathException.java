/*
 * Checked exception that SongInfo raises when it cannot turn a Uri into a file path; it can carry
 * a message, a cause or both.
 */
package audio;

public class PathException extends Exception
{
    public PathException(final String s) {
        super(s);
    }
    
    public PathException(final String s, final Throwable t) {
        super(s, t);
    }
    
    public PathException(final Throwable t) {
        super(t);
    }
}
