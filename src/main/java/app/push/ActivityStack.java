/*
 * Keeps one shared stack of live activities so code can close the newest one, every instance of a
 * class, or all of them. Callers push an activity when it starts and remove it when it ends; the
 * finish methods drop the entry and then call Activity.finish.
 */
package app.push;

import android.app.Activity;

import com.ixvidex.security.mgr.IManager;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack implements IManager {
	private  static ActivityStack instance;
	private static Stack<Activity> activityStack;
	
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	private ActivityStack() {
		activityStack = new Stack<Activity>();
	}
	
	public void push(Activity act) {
		activityStack.add(act);
	}
	
	public void remove(Activity act) {
		activityStack.remove(act);
	}
	
	public void finishTop() {
		if (!activityStack.isEmpty()) {
			// The last element is the most recently pushed activity.
			Activity act = activityStack.lastElement();
			finish(act);
		}
	}
	
	public void finish(Activity act) {
		if (act != null) {
			activityStack.remove(act);
			act.finish();
		}	
	}
	
	/**
	 * Finishes every tracked instance of the given screen class.
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy because finish removes entries from the stack.
		for (Activity act : new ArrayList<Activity>(activityStack)) {
			if (act != null && act.getClass() == cls) {
				finish(act);
			}
		}
	}

	public void finishAll() {
		int length = activityStack.size();
		for (int i = 0; i < length; i++) {
			if (activityStack.get(i) != null) {
				 // Calls Activity.finish directly so the stack does not shrink while it is being
				 // indexed; clear then empties it.
				 activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}

	@Override
	public void init() {

	}

	@Override
	public void destory() {

	}
}
