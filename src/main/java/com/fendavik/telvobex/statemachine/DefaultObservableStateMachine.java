/*
 * Records each new state and posts a StateChangedEvent with the old and new state to the default
 * EventBus, even when the state is unchanged.
 */
package com.fendavik.telvobex.statemachine;

import org.greenrobot.eventbus.EventBus;

public class DefaultObservableStateMachine<StateEnum> extends
		AbstractObservableStateMachine<StateEnum> {

	public DefaultObservableStateMachine(StateMachineOwner<StateEnum> source) {
		super(source);
	}

	@Override
	public void markState(StateEnum stat) {
		StateEnum lastState = curState();
		setCurState(stat);
		EventBus.getDefault().post(
				new StateChangedEvent<>(lastState, curState(),
										getOwnerRef()));
	}
}
