/*
 * A callback that receives one string through onText.
 */
package mimelin;

public interface TextCallback {
    public void onText(String text);
}
