/*
 * Clamps the level to 0–3. Levels 2 and 3 are advanced, odd levels use step 4 and even levels step
 * 2, so a level of 5 becomes 3, advanced, with step 4.
 */
package com.zalrovel.model.difficulty;

public class Difficulty
{
	private int step =2;
	private boolean advanced = false;
	private int level = 0;

	public int getStep()
	{
		return step;
	}

	public boolean isAdvanced()
	{
		return advanced;
	}

	public int getLevel()
	{
		return level;
	}

	public Difficulty(int level)
	{
		this.level = Math.min(3, Math.max(0, level));
		this.advanced = (this.level >= 2);
		step = (this.level % 2) == 1 ? 4 : 2;
	}
}
