package com.raldevia.all;

//////////////////////////////////////////////////////////////////////////
//Raldevia callback list to the motherLand
//////////////////////////////////////////////////////////////////////////
public interface RaldeviaListener{
	
	/**
	 * state is one of RaldeviaEngine's DETECTED, NOT_DETECTED or LOST values.
	 */
	void UMStateUpdate(int state);
	/**
	 * The engine passes integer frame results, widened to float.
	 */
	void UMCursorUpdate(float X, float Y);
	void UMDirectionUpdate(int dirX, int dirY);
	void UMAbsolutePositionUpdate(int x,int y);
	
}
