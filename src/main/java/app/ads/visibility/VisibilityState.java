package app.ads.visibility;

public class VisibilityState{
	private boolean received = false;
	private boolean visible = false;

	public void setVisible(boolean visible){
		this.visible = visible;
	}

	public boolean getVisible(){
		return visible;
	}

	public void setReceived(boolean received){
		this.received = received;
	}

	public boolean getReceived(){
		return received;
	}

	// True once the ad has been received and its impression has not been sent yet.
	public boolean shouldReport(){
		return getReceived() && !getVisible();
	}


}
