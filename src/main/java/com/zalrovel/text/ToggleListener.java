/*
 * Callback that receives the new on/off state whenever something toggles.
 */
package com.zalrovel.text;

public interface ToggleListener {
	void	onToggle (boolean state);
}
