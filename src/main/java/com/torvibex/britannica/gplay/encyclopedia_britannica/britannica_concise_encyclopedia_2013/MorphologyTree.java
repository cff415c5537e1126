/*
 * Tree node whose display style depends on one constructor flag: highlighted nodes report color
 * 255 and italic, others report color 0 and not italic.
 */
package com.torvibex.britannica.gplay.encyclopedia_britannica.britannica_concise_encyclopedia_2013;

import com.slovoed.engine.sldTree;

public class MorphologyTree extends sldTree
{
  private int color = 0;
  private int italic = 0;

  public MorphologyTree(boolean highlighted)
  {
    if (highlighted)
    {
      this.color = 255;
      this.italic = 1;
    }
  }

  @Override
  public int getColor()
  {
    return this.color;
  }

  @Override
  public boolean isItalic()
  {
    return this.italic != 0;
  }
}
