package com.intellij.ide.codewithme.client;

/** A kind of agreement group: the onboarding page's model. */
public interface OnboardingModel extends AgreementGroup {
}
