package com.nokia.em.bts.coreasset.scenario.setrnd;

/**
 * Receives the result codes of the set random scenario ({@link SetRandomScenario}).
 */
public interface ResultHandler
{
  /**
   * @param code the result code
   */
  void handleResult(int code);
}
