package app.ads.visibility;

public class VisibilityState{
	private boolean reported = false;
	private boolean visible = false;

	public void setVisible(boolean visible){
		this.visible = visible;
	}

	public boolean getVisible(){
		return visible;
	}

	public void setReported(boolean reported){
		this.reported = reported;
	}

	public boolean getReported(){
		return reported;
	}

	// True once the ad has been received and its impression has not been sent yet.
	public boolean shouldReport(){
		return getReported() && !getVisible();
	}


}
