/*
 * Comparison listener built on RegexFilter with null arguments and an init that does nothing.
 * zeroMass gives each digit a nonzero weight, such as '0' giving 1048 and '9' giving 1057, and
 * gives 0 for every other character.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import com.slovoed.engine.RegexFilter;
import com.slovoed.engine.sldCompareListener;

public class MyRegexFilter extends RegexFilter
  implements sldCompareListener
{
  protected MyRegexFilter()
  {
    super(null, null, null);
  }

  @Override
  protected void init()
  {
  }

  @Override
  public int zeroMass(char c)
  {
    if ((c >= '0') && (c <= '9'))
      return c + 1000;
    return 0;
  }
}
