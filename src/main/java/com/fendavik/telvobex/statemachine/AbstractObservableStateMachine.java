/*
 * Base state machine that stores the current state and only a weak reference to its owner, so
 * getOwner can return null once the owner is collected. setCurState changes the state without any
 * notification.
 */
package com.fendavik.telvobex.statemachine;

import java.lang.ref.WeakReference;

public abstract class AbstractObservableStateMachine<StateEnum> implements
		IObservableStateMachine<StateEnum> {

	private StateEnum	mState;
	private final WeakReference<StateMachineOwner<StateEnum>>	mSourceRef;

	public AbstractObservableStateMachine(StateMachineOwner<StateEnum> source) {
		super();
		this.mSourceRef = new WeakReference<StateMachineOwner<StateEnum>>(source);
	}

	@Override
	public StateEnum	curState() {
		return mState;
	}

	public void setCurState(StateEnum mState) {
		this.mState = mState;
	}

	protected WeakReference<StateMachineOwner<StateEnum>> getOwnerRef() {
		return mSourceRef;
	}

	public StateMachineOwner<StateEnum>	getOwner() {
		return mSourceRef.get();
	}
}
