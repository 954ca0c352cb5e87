package ir.brametor.shahrsportpos.Models.CourseDefinition;

/**
 * Wizard steps; only one STEP2 variant applies, chosen by registration type.
 */
public enum CourseDefinitionSteps {

    // STEP 1: Basic general information
    STEP1_GENERAL_DATA,

    // STEP 2: Registration methods
    STEP2_TERMIC,
    STEP2_MONTHLY,
    STEP2_PERIODIC,

    // STEP 3: Additional information
    STEP3_MORE_DATA,
    STEP_FINAL
}
