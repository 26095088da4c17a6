package app.kit.core;

import android.os.AsyncTask;

import app.kit.core.services.tasks.Dependency;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Runs a kit's initialization: the result is computed in the background and handed to the kit
 * on the main thread.
 */
class InitializationTask<Result> extends AsyncTask<Void, Void, Result> {

	final Kit<Result> kit;

	/**
	 * Filled by callers through getDependencies before the task runs.
	 */
	final Collection<Dependency> dependencies = new ArrayList<>();

	InitializationTask(Kit<Result> kit){
		this.kit = kit;
	}

	Collection<Dependency> getDependencies(){
		return dependencies;
	}

	@Override
	protected void onPreExecute(){
		// A disabled kit never computes its result.
		if(!kit.isEnabled()){
			cancel(true);
		}
	}

	@Override
	protected Result doInBackground(Void... voids){
		return kit.computeResult();
	}

	@Override
	protected void onPostExecute(Result result){
		kit.onResult(result);
	}

	@Override
	protected void onCancelled(Result result){
		// Runs instead of onPostExecute once the task is cancelled. For a kit cancelled in
		// onPreExecute, result is null.
		kit.onCancelled(result);
	}
}
