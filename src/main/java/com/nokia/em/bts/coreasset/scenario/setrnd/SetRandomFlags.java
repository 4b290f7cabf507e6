package com.nokia.em.bts.coreasset.scenario.setrnd;

/**
 * Flags of the set random scenario.
 */
public class SetRandomFlags
{
  /** Read by {@link SetRandomScenario}; false by default. */
  public static boolean callAgain;
}
