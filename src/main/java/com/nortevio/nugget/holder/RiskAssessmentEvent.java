package com.nortevio.nugget.holder;

/**
 * EventBus event: a web page reports a finished risk assessment.
 */
public class RiskAssessmentEvent {
}
