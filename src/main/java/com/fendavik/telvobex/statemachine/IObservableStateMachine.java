/*
 * Contract for a machine that reports its current state and accepts new ones.
 */
package com.fendavik.telvobex.statemachine;

public interface IObservableStateMachine<StateEnum> {

	StateEnum curState();
	
	void markState(StateEnum state);
}
