/*
 * Callbacks for one ad's life, from request through impression, click and dismissal.
 */
package app.ads.visibility;

public interface AdEventListener{
	void onRequested();
	void onReceived();
	void onFailed(int errorCode);
	void onImpression();
	void onDismissed();
	void onClicked();
}
