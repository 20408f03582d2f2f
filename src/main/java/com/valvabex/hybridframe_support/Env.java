package com.valvabex.hybridframe_support;

/**
 * The plugin board's server environments; PayPortal picks one from the service config's ENVIRONMENT.
 */
public enum Env {
    PRD, PRDT, UAT, STG1, STG2, STG3, STG5, STABLE, STG10, TESTSTABLE
}
