/*
 * Implemented by objects that own a state machine and expose it.
 */
package com.fendavik.telvobex.statemachine;

public interface StateMachineOwner<StateEnum> {

	IObservableStateMachine<StateEnum>	getStateMachine();
}
