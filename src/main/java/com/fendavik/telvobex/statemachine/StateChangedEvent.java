/*
 * Immutable record of one transition. lastState is null on a machine's first change. The owner is
 * reached through the machine's own weak reference, so source() may return null.
 */
package com.fendavik.telvobex.statemachine;

import java.lang.ref.WeakReference;

public class StateChangedEvent<StateEnum> {

	private final StateEnum	mLastState;
	private final StateEnum	mCurState;
	private final WeakReference<StateMachineOwner<StateEnum>>	mSourceRef;

	public StateChangedEvent(StateEnum	lastState, StateEnum	curState,
							 	WeakReference<StateMachineOwner<StateEnum>> sourceRef) {
		super();
		this.mLastState = lastState;
		this.mCurState = curState;
		this.mSourceRef = sourceRef;
	}

	public StateEnum	lastState() {
		return mLastState;
	}

	public StateEnum	curState() {
		return mCurState;
	}

	public StateMachineOwner<StateEnum>	source() {
		return mSourceRef.get();
	}
}
