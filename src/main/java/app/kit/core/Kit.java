package app.kit.core;

import android.content.Context;

import app.kit.core.services.common.IdManager;
import app.kit.core.services.tasks.DependsOn;
import app.kit.core.services.tasks.Dependency;

import java.io.File;
import java.util.Collection;

/**
 * Base class of a kit. Kits are ordered by the kits named in their
 * DependsOn annotation.
 */
public abstract class Kit<Result> implements Comparable<Kit>{
	
	InitializationTask<Result> initializationTask = new InitializationTask<>(this);
	
	final DependsOn annotation = this.getClass().getAnnotation(DependsOn.class);
	
	boolean hasAnnotation(){
		return annotation != null;
	}
	
	boolean dependsOn(Kit kit){
		if(hasAnnotation()){
			for(Class<?> c : annotation.value()){
				if(c.isAssignableFrom(kit.getClass())){
					return true;
				}
			}
		}
		return false;
	}
	
	public abstract String getVersion();
	
	protected abstract Result computeResult();
	protected void onResult(Result r) {};
	protected void onCancelled(Result r) {};
	protected boolean isEnabled(){return true;};
	
	Context context;
	public Context getContext(){ return context; }

	protected Collection<Dependency> getDependencies(){
		return this.initializationTask.getDependencies();
	}

	KitManager kitManager;
	public KitManager getKitManager(){ return kitManager; }

	KitCallback<Result> callback;
	IdManager idManager;
	protected IdManager getIdManager() {
		return idManager;
	}
	
	void initialize(Context context, 
                    KitManager kitManager, 
                    KitCallback<Result> callback, 
                    IdManager idManager){

		this.kitManager = kitManager;
		this.context = new KitInfo(context, getIdentifier(), getPath());
		this.callback = callback;
        this.idManager = idManager;
	}

	/**
	 * Identifier of this kit; also names its data directory in getPath().
	 * 
	 * @return Identifier of this kit.
	 */
	public abstract String getIdentifier();
	
	/**
	 * Returns the path this Kit uses to store its data.
	 * 
	 * @return ".Fabric" followed by the identifier.
	 */
	public String getPath(){
		return ".Fabric" + File.separator + getIdentifier();
	}
	
	final void execute(){
		initializationTask.executeOnExecutor(kitManager.getExecutorService(), (Void) null);
	}
	
	@Override
	public int compareTo(Kit another){
		if(this.dependsOn(another)){
			return 1;
		}else if(another.dependsOn(this)){
			return -1;
		}
		
		if(this.hasAnnotation() && !another.hasAnnotation()){
			return 1;
		}else if(!this.hasAnnotation() && another.hasAnnotation()){
			return -1;
		}
		
		return 0;
	}
}
