package com.mellator.InvoiceSample;

/**
 * ErrorFactory creates EngineException instances with the proper error code and message.
 *
 */
class ErrorFactory {

  /**
   * Helper function to create adhoc exceptions.
   * 
   * @param message The error message.
   * @return EngineException
   */
  public static EngineException adhocError(String message) {
    // The message is routed through DataHelpers.concat with an empty second part, so it takes the
    // same concatenation path as the composed messages.
    return new EngineException("AdhocError", DataHelpers.concat(message, ""));
  }

  /**
   * Creates a EngineException for when an argument is null.
   * 
   * @param argumentName The name of the null argument.
   * @return EngineException
   */
  public static EngineException argumentNullError(String argumentName) {
    // With "name" this yields "Argument 'name' can not be null", with no closing period.
    return new EngineException("ArgumentNullException", DataHelpers.concat(
        argumentPrefix,
        argumentName,
        nullSuffix
        )
      );
  }

  /**
   * Creates a EngineException for when a data table resource file can not be found.
   * 
   * @param dataTableName the name of the data table
   * @return EngineException
   */
  public static EngineException dataTableResourceNotFoundError(String dataTableName) {
    // Only the name is appended before the closing quote, e.g. "Unable to find resource file for
    // DataTable 'Rates'".
    return new EngineException("DataTableResourceNotFound", DataHelpers.concat(
        dataTableResourcePrefix,
        dataTableName, quote
        ));
  }

  /**
   * Creates a EngineException for when trying to read from a field on an empty data container (e.g. an entity or collection member without data).
   * 
   * @param fieldName The name of the field that is missing.
   * @param dataContainerType The type of the data container (e.g. "Entity" or "Collection Member").
   * @return EngineException
   */
  public static EngineException fieldAccessInEmptyContainerError(String fieldName, String dataContainerType) {
    // Both names are quoted, e.g. "Cannot access 'Total' because 'Entity' does not have a value".
    // The sentence has no closing period because noValueSuffix ends without one.
    return new EngineException("ErrorAccessingFieldInEmptyContainer", DataHelpers.concat(
        cannotAccessPrefix,
        fieldName,
        becauseSeparator,
        dataContainerType,
        noValueSuffix
        )
      );
  }

  /**
   * Creates a EngineException for when converting a provided type to boolean is not supported.
   * 
   * @param typeName The name of the type that is not supported (e.g. "Data Element" or "Collection").
   * @return EngineException
   */
  public static EngineException booleanConversionUnsupportedError(String typeName) {
    // The three unsupported-type conversions share conversionFromTypePrefix and differ only in the
    // suffix. The integer variant uses "an integer", while the failed-value variant uses "a
    // integer".
    return new EngineException("ErrorConvertingUnsupportedTypeToBoolean", DataHelpers.concat(
        conversionFromTypePrefix,
        typeName,
        booleanConversionSuffix
        ));
  }

  /**
   * Creates a EngineException for when converting a provided type to integer is not supported.
   * 
   * @param typeName The name of the type that is not supported (e.g. "Data Element" or "Collection").
   * @return EngineException
   */
  public static EngineException integerConversionUnsupportedError(String typeName) {
    return new EngineException("ErrorConvertingUnsupportedTypeToInteger", DataHelpers.concat(
        conversionFromTypePrefix,
        typeName,
        integerNotSupportedSuffix
        ));
  }

  /**
   * Creates a EngineException for when converting a provided type to string is not supported.
   * 
   * @param typeName The name of the type that is not supported (e.g. "Data Element" or "Collection").
   * @return EngineException
   */
  public static EngineException stringConversionUnsupportedError(String typeName) {
    return new EngineException("ErrorConvertingUnsupportedTypeToString", DataHelpers.concat(
        conversionFromTypePrefix,
        typeName,
        stringConversionSuffix
        ));
  }

  /**
   * Creates a EngineException for when converting a value to boolean fails.
   * 
   * @param value The value that can not be converted to a boolean.
   * @return EngineException
   */
  public static EngineException valueToBooleanConversionError(String value) {
    // "yes" gives "Unable to convert 'yes' to a boolean value.".
    return new EngineException("ErrorConvertingValueToBoolean", DataHelpers.concat(
        unableToConvertPrefix,
        value,
        booleanValueSuffix
        ));
  }

  /**
   * Creates a EngineException for when converting a value to integer fails.
   * 
   * @param value The value that can not be converted to an integer.
   * @param error Optional error raised by underlying language.
   * @return EngineException
   */
  public static EngineException valueToIntegerConversionError(String value, RuntimeException error) {
    // This is one of only two factories that attach the underlying RuntimeException. The other
    // conversion errors carry just the text, e.g. "Unable to convert 'abc' to a integer value.".
    return new EngineException("ErrorConvertingValueToInteger", DataHelpers.concat(
        unableToConvertPrefix,
        value,
        integerConversionSuffix
        ),
        error);
  }

  /**
   * Creates a EngineException for when converting a value to number fails.
   * 
   * @param value The value that can not be converted to a number.
   * @return EngineException
   */
  public static EngineException valueToNumberConversionError(String value) {
    // Unlike the integer variant, no underlying error is attached here.
    return new EngineException("ErrorConvertingValueToNumber", DataHelpers.concat(
        unableToConvertPrefix,
        value,
        numberConversionSuffix
        ));
  }

  /**
   * Creates a EngineException for when a query fails because it expects zero, or one rows to be returned, but received more.
   * 
   * @param rowCount The number of rows returned by the query.
   * @return EngineException
   */
  public static EngineException expectedZeroOrOneRowsError(String rowCount) {
    // The row count is taken as a string and placed unquoted, e.g. "Expected 0 or 1 rows, received
    // 3.".
    return new EngineException("ExpectedZeroOrOneRows", DataHelpers.concat(
        expectedRowsPrefix,
        rowCount,
        period
        ));
  }

  /**
   * Creates a EngineException for when a field can not be found on a data container.
   * 
   * @param fieldName The name of the field that can not be found.
   * @return EngineException
   */
  public static EngineException fieldNotFoundError(String fieldName) {
    // This shares fieldPrefix with sdkFieldNotFoundError but keeps its own code and suffix.
    // "Total" gives "Field 'Total' could not be found.", while the SDK variant gives "... was not
    // found.".
    return new EngineException("FieldNotFound", DataHelpers.concat(
        fieldPrefix,
        fieldName,
        couldNotBeFoundSuffix
        ));
  }

  /**
   * Creates a EngineException for when a provided InlineTable name can not be found in the rule application.
   * 
   * @param inlineTableName The name of the InlineTable that couldn't be found.
   * @return EngineException
   */
  public static EngineException inlineTableNotFoundError(String inlineTableName) {
    // Inline tables and value lists share notFoundInRuleSuffix, so both read "... not found in
    // rule application.".
    return new EngineException("InlineTableNotFound", DataHelpers.concat(
        inlineTablePrefix,
        inlineTableName,
        notFoundInRuleSuffix
        ));
  }

  /**
   * Creates a EngineException for when a math operation results in a divide by zero.
   * 
   * @return EngineException
   */
  public static EngineException divideByZeroError() {
    // This message is fixed and takes no argument, so it carries no detail of the operands.
    return new EngineException("MathFunctionDivideByZero", divideByZeroMessage);
  }

  /**
   * Creates a EngineException for a missing implementation.
   * 
   * @param message The name of (or message for) the missing item.
   * @return EngineException
   */
  public static EngineException notImplementedError(String message) {
    // The name is not quoted, e.g. "Internal Error: Round is not implemented".
    return new EngineException("NotImplementedError", DataHelpers.concat(
        internalErrorPrefix,
        message,
        notImplementedSuffix
        ));
  }

  /**
   * Creates a EngineException indicating the collection index is out of range.
   * 
   * @param collectionCount The number of members in the collection.
   * @return EngineException
   */
  public static EngineException collectionIndexOutOfBoundsError(String collectionCount) {
    // The count arrives already formatted as a string. A count of "4" completes the message as
    // "...in the collection (Count = 4)".
    return new EngineException("SDKCollectionIndexOutOfBounds", DataHelpers.concat(
        collectionIndexRangeMessage,
        collectionCount,
        closeParen
        ));
  }

  /**
   * Creates a EngineException for when a collection with specified name can not be found.
   * 
   * @param collectionName The name of the collection that can not be found.
   * @return EngineException
   */
  public static EngineException collectionNotFoundError(String collectionName) {
    // Collections, data elements, entities, fields, rulesets and parameters all end in
    // notFoundSuffix, e.g. "Collection 'Lines' was not found.".
    return new EngineException("SDKErrorCollectionNotFound", DataHelpers.concat(
        collectionPrefix,
        collectionName,
        notFoundSuffix
        ));
  }

  /**
   * Creates a EngineException for when a data element with specified name can not be found.
   * 
   * @param dataElementName The name of the data element that can not be found.
   * @return EngineException
   */
  public static EngineException dataElementNotFoundError(String dataElementName) {
    return new EngineException("SDKErrorDataElementNotFound", DataHelpers.concat(
        dataElementPrefix,
        dataElementName,
        notFoundSuffix
        ));
  }

  /**
   * Creates a EngineException for when an entity with specified name can not be found.
   * 
   * @param entityName The name of the entity that can not be found.
   * @return EngineException
   */
  public static EngineException entityNotFoundError(String entityName) {
    return new EngineException("SDKErrorEntityNotFound", DataHelpers.concat(
        entityPrefix,
        entityName,
        notFoundSuffix
        ));
  }

  /**
   * Creates a EngineException for when a field with specified name can not be found.
   * 
   * @param fieldName The name of the field that can not be found.
   * @return EngineException
   */
  public static EngineException sdkFieldNotFoundError(String fieldName) {
    // The code "SDKErrorFieldNotFound" differs from the "FieldNotFound" code of
    // fieldNotFoundError. Only the suffix tells the two messages apart.
    return new EngineException("SDKErrorFieldNotFound", DataHelpers.concat(
        fieldPrefix,
        fieldName,
        notFoundSuffix
        ));
  }

  /**
   * Creates a EngineException for when a ruleset name is not a registered explicitly executable RuleSet.
   * 
   * @param rulesetName The name of the RuleSet that can not be executed.
   * @return EngineException
   */
  public static EngineException nonExplicitRuleSetError(String rulesetName) {
    // The ruleset name follows the sentence in its own quotes, e.g. "Execution of non-explicit
    // rulesets is not supported by this method. 'Calc'".
    return new EngineException("SDKErrorNonExplicitRuleSet", DataHelpers.concat(
        nonExplicitExecutionMessage,
        rulesetName,
        quote
        ));
  }

  /**
   * Creates a EngineException for when a RuleSet with specified name can not be found.
   * 
   * @param rulesetName The name of the RuleSet that can not be found.
   * @return EngineException
   */
  public static EngineException rulesetNotFoundError(String rulesetName) {
    return new EngineException("SDKErrorRulesetNotFound", DataHelpers.concat(
        rulesetPrefix,
        rulesetName,
        notFoundSuffix
        ));
  }

  /**
   * Creates a EngineException for when a RuleSet parameter with specified name can not be found.
   * 
   * @param parameterName The name of the RuleSet parameter that can not be found.
   * @return EngineException
   */
  public static EngineException rulesetParameterNotFoundError(String parameterName) {
    return new EngineException("SDKErrorRuleSetParameterNotFound", DataHelpers.concat(
        rulesetParameterPrefix,
        parameterName,
        notFoundSuffix
        ));
  }

  /**
   * Creates a EngineException indicating that RuleApplication cycle count limit was exceeded.
   * 
   * @param limit the cycle count limit
   * @param count the count reached, shown in parentheses after the limit
   * @return EngineException
   */
  public static EngineException cycleCountExceededError(String limit, String count) {
    // The limit and count are joined by openParenSpace and then closeParenPeriod. With
    // limit "1000" and count "1001", the text is "Cycle count exceeded limit of 1000 (1001).".
    return new EngineException("SDKExceededCycleCount", DataHelpers.concat(
        cycleLimitPrefix,
        limit,
        openParenSpace,
        count,
        closeParenPeriod
        ));
  }

  /**
   * Creates a EngineException indicating that RuleApplication timeout was exceeded.
   * 
   * @param limit the time limit in seconds
   * @param elapsedSeconds the value shown in parentheses after the limit
   * @return EngineException
   */
  public static EngineException timeoutExceededError(String limit, String elapsedSeconds) {
    // With limit "30" and elapsed "31", this yields "Execution timeout exceeded limit of 30s
    // (31)." The "s" after the limit comes from secondsOpen, so limit should be a bare number of
    // seconds.
    return new EngineException("SDKExceededTimeout", DataHelpers.concat(
        timeoutLimitPrefix,
        limit,
        secondsOpen,
        elapsedSeconds,
        closeParenPeriod
        ));
  }

  /**
   * Creates a EngineException for when the provided parameter count does not match the expected parameter count.
   * 
   * @param parameterCount the number of parameters provided
   * @param expectedParameterCount the number of parameters defined by the RuleSet to be executed
   * @return EngineException
   */
  public static EngineException rulesetParameterCountMismatchError(String parameterCount, String expectedParameterCount) {
    // The trailing quote closes the expected count, and the message ends without a period. Counts
    // "2" and "3" yield "Ruleset parameter count mismatch: got '2' but expected '3'".
    return new EngineException("SDKRuleSessionRulesetParameterCountMismatch", DataHelpers.concat(
        rulesetParamCountMismatchMessage,
        parameterCount,
        butExpectedSeparator,
        expectedParameterCount,
        quote
        ));
  }

  /**
   * Creates a EngineException indicating that a StateContainer has no parent elements.
   * 
   * @return EngineException
   */
  public static EngineException stateContainerNoParentError() {
    // Fixed message with no argument.
    return new EngineException("StateContainerHasNoParentElements", stateContainerNoParentMessage);
  }

  /**
   * Creates a EngineException for when an unexpected runtime error is thrown.
   * 
   * @param message The error message.
   * @return EngineException
   */
  public static EngineException unexpectedRuntimeError(String message) {
    // The caller's message is wrapped in quotes after the prefix, e.g. "An unexpected Runtime
    // error occurred: 'boom'".
    return new EngineException("UnexpectedRuntimeErrorOccurred", DataHelpers.concat(
        unexpectedRuntimeErrorPrefix,
        message,
        quote
        ));
  }

  /**
   * Creates a EngineException for when an unexpected runtime error is thrown.
   * 
   * @param message The error message.
   * @param error Optional error raised by underlying language.
   * @return EngineException
   */
  public static EngineException unexpectedRuntimeErrorWithCause(String message, RuntimeException error) {
    // This shares the code "UnexpectedRuntimeErrorOccurred" and the message format with
    // unexpectedRuntimeError. The only difference is that the underlying error is passed on as the
    // cause, so the code alone does not show whether a cause is attached.
    return new EngineException("UnexpectedRuntimeErrorOccurred", DataHelpers.concat(
        unexpectedRuntimeErrorPrefix,
        message,
        quote
        ), 
        error);
  }

  /**
   * Creates a EngineException for when attempting to set the value of a collection field is not supported.
   * 
   * @param collectionName The name of the collection on which the field is being set.
   * @return EngineException
   */
  public static EngineException setCollectionFieldUnsupportedError(String collectionName) {
    // The collection name is quoted, e.g. "Setting the value of Collection Field 'Lines' is not
    // supported.".
    return new EngineException("UnsupportedSetValueCollectionField", DataHelpers.concat(
        setCollectionFieldPrefix,
        collectionName,
        notSupportedSuffix
        ));
  }

  /**
   * Creates a EngineException for when attempting to set the value of a collection member is not supported.
   * 
   * @return EngineException
   */
  public static EngineException setCollectionMemberUnsupportedError() {
    // The fixed text also tells the caller the alternative: a member must be created and added to
    // its parent collection.
    return new EngineException("UnsupportedSetValueCollectionMember", setCollectionMemberMessage);
  }

  /**
   * Creates a EngineException for when attempting to set the value of an entity is not supported.
   * 
   * @param entityObject string value of the entity object where value assignment is not supported
   * @return EngineException
   */
  public static EngineException setEntityValueUnsupportedError(String entityObject) {
    // The entity's string value is placed inside the quotes as given.
    return new EngineException("UnsupportedSetValueEntity", DataHelpers.concat(
        setEntityValuePrefix,
        entityObject,
        notSupportedSuffix
        ));
  }

  /**
   * Creates a EngineException for when attempting to set the value of a RuleSet is not supported.
   * 
   * @return EngineException
   */
  public static EngineException setRuleSetUnsupportedError() {
    // Fixed message with no argument.
    return new EngineException("UnsupportedSetValueRuleSet", setRuleSetValueMessage);
  }

  /**
   * Creates a EngineException for when a provided ValueList name can not be found in the rule application.
   * 
   * @param valueListName The name of the ValueList that couldn't be found.
   * @return EngineException
   */
  public static EngineException valueListNotFoundError(String valueListName) {
    // "Codes" gives "Value list 'Codes' not found in rule application.".
    return new EngineException("ValueListNotFound", DataHelpers.concat(
        valueListPrefix,
        valueListName,
        notFoundInRuleSuffix
        ));
  }

  /**
   * Every fragment below carries its own quotes and spacing, so callers pass bare names and
   * values. Prefixes end with an opening quote and suffixes start with the closing one. Editing
   * one fragment changes every message that shares it: notFoundSuffix alone is used by five
   * factories.
   */
  static String noValueSuffix = "' does not have a value";
  static String rulesetParamCountMismatchMessage = "Ruleset parameter count mismatch: got '";
  static String divideByZeroMessage = "Attempted to divide by zero during math operation.";
  static String fieldPrefix = "Field '";
  static String unexpectedRuntimeErrorPrefix = "An unexpected Runtime error occurred: '";
  static String stringConversionSuffix = "' to a string is not supported.";
  static String notFoundSuffix = "' was not found.";
  static String argumentPrefix = "Argument '";
  static String rulesetPrefix = "Ruleset '";
  static String closeParen = ")";
  static String stateContainerNoParentMessage = "StateContainer has no parent elements.";
  static String conversionFromTypePrefix = "Conversion from type '";
  static String notSupportedSuffix = "' is not supported.";
  static String notImplementedSuffix = " is not implemented";
  static String cannotAccessPrefix = "Cannot access '";
  static String integerConversionSuffix = "' to a integer value.";
  static String entityPrefix = "Entity '";
  static String valueListPrefix = "Value list '";
  static String dataElementPrefix = "Data Element '";
  static String dataTableResourcePrefix = "Unable to find resource file for DataTable '";
  static String collectionPrefix = "Collection '";
  static String setEntityValuePrefix = "Setting the value of Entity '";
  static String setCollectionFieldPrefix = "Setting the value of Collection Field '";
  static String period = ".";
  static String secondsOpen = "s (";
  static String booleanConversionSuffix = "' to a boolean value is not supported.";
  static String closeParenPeriod = ").";
  static String becauseSeparator = "' because '";
  static String notFoundInRuleSuffix = "' not found in rule application.";
  static String booleanValueSuffix = "' to a boolean value.";
  static String couldNotBeFoundSuffix = "' could not be found.";
  static String internalErrorPrefix = "Internal Error: ";
  static String nullSuffix = "' can not be null";
  static String integerNotSupportedSuffix = "' to an integer is not supported.";
  /**
   * Ends with an opening quote because the ruleset name and a closing quote follow.
   */
  static String nonExplicitExecutionMessage = "Execution of non-explicit rulesets is not supported by this method. '";
  static String openParenSpace = " (";
  static String numberConversionSuffix = "' to number.";
  static String quote = "'";
  static String emptyString = "";
  static String unableToConvertPrefix = "Unable to convert '";
  /**
   * This fragment stays open after "Count = "; collectionIndexOutOfBoundsError supplies the count
   * and closeParen.
   */
  static String collectionIndexRangeMessage =
    "Collection index must be greater than or equal to zero, and less than number of members in the collection (Count = ";
  static String setRuleSetValueMessage = "Setting the value of a RuleSet is not supported.";
  /**
   * Ends in a space because the row count is appended directly.
   */
  static String expectedRowsPrefix = "Expected 0 or 1 rows, received ";
  static String butExpectedSeparator = "' but expected '";
  static String cycleLimitPrefix = "Cycle count exceeded limit of ";
  static String setCollectionMemberMessage = "Setting the value of a Collection Member is not supported. It must be created and added to the parent collection.";
  static String timeoutLimitPrefix = "Execution timeout exceeded limit of ";
  static String rulesetParameterPrefix = "Ruleset parameter '";
  static String inlineTablePrefix = "Inline table '";
}
