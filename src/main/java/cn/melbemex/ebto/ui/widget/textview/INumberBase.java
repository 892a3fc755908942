/*
 * Declares a chainable setup contract: the configuration methods return the NumberTextView so
 * calls such as setDuration and withNumber can be chained, and setOnEnd registers an EndListener.
 */
package cn.melbemex.ebto.ui.widget.textview;

import java.text.DecimalFormat;

public interface INumberBase {

  public NumberTextView setDuration(long duration);

  public void start();

  public NumberTextView withNumber(int number);

  public NumberTextView withNumber(float number);

  public NumberTextView withNumber(double number);

  public NumberTextView withNumber(float number, boolean isInt);

  public NumberTextView withNumber(int from, int to);

  public NumberTextView withFormat(DecimalFormat format);

  public void setOnEnd(NumberTextView.EndListener callback);
}
