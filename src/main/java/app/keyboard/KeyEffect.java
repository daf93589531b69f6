/*
 * Key-state calls that callers use on image and text keys alike.
 */
package app.keyboard;

public interface KeyEffect {

	public void resetKey(String key);

	public void playDownAnim(String key);

	public void showPressed(String key);

	public void showHighlight(String key);

	public String getKeyChar();
}
