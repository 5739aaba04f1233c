/*
 * Declares yes/no checks for whether the locale is Chinese (simplified or traditional), English,
 * Korean or Japanese.
 */
package com.lorrevex.lib.ui;

public interface LocaleTool
{
	boolean isChina();
	boolean isChinaSimple();
	boolean isChinaTradition();
	boolean isEnglish();
	boolean isKorean();
	boolean isJapan();	
}
