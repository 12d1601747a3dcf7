/*
 * Round phases; GameActivity enables its buttons and sets its bet text from them.
 */
package com.miraVo.casinowar;

public enum GameStatus {
	beforeDeal, 
	afterDeal, 
	afterDealTied, 
	afterFold, 
	afterWar, 
	gameOver
}
