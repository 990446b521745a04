/*
 * Wraps one ElementContainer as a public entity, giving access to its fields, collections, value
 * and validity, and taking its authoring metadata from the definition at construction.
 * executeRuleSet checks the named rule set and the argument count, writes each argument into the
 * matching parameter element, then queues the rule set, runs one engine cycle and returns the
 * engine's run log.
 */
package com.mellator.InvoiceSample;

public class Entity implements ISdkElement, ISchemaElementContainer
{
	private ElementContainer element;

	public AuthoringMetadata Metadata;

	public Entity(ElementContainer element)
	{
		this.element = element;
		Metadata = ((RuleSetElement)this.element.getDefinition()).getAuthoringMetadata();
	}

	public ElementContainer getElement() {
		return element;
	}

	public RuleExecutionLog executeRuleSet(String ruleName, Object[] parameters)
	{
		if(DataHelpers.isNullOrEmpty(ruleName))
		{
			throw ErrorFactory.argumentNullError("ruleSetName");
		}
		
		if(parameters == null)
		{
			throw ErrorFactory.argumentNullError("args");
		}

		RuleSetMarker ruleDefinition = (RuleSetMarker)element.getDefinition().getRule(ruleName);

		if(ruleDefinition == null) throw ErrorFactory.rulesetNotFoundError(ruleName);

		// The instance is fetched through getElement before the isExecutable check, so it is
		// created and cached even when that check then throws.
		RuleInvocation ruleContainer = (RuleInvocation)element.getElement((RuleSetContainer)ruleDefinition);

		if(!ruleDefinition.isExecutable())
		{
			throw ErrorFactory.nonExplicitRuleSetError(((RuleSetElement)ruleDefinition).getName());
		}

		// Arguments are positional, parameters[i] going to the i-th rule of the definition; 2
		// arguments for 3 rules throws with the values 2 and 3.
		if(parameters.length != ruleDefinition.getRules().size())
		{
			throw ErrorFactory.rulesetParameterCountMismatchError(String.valueOf(parameters.length),
					String.valueOf(ruleDefinition.getRules().size()));
		}

		for(int paramIndex=0; paramIndex < ruleDefinition.getRules().size(); paramIndex++)
		{
			RuleSetContainer entParam = (RuleSetContainer)ruleDefinition.getRules().get(paramIndex);
			RuleValueContext paramEntity = element.getElement(entParam);
			Object paramValue = parameters[paramIndex];

			// A hidden parameter holds an entity container: a null argument becomes a new
			// container found by the parameter's name if the parameter is nullable, or null if it
			// is not.
			if(entParam.isHidden())
			{
				if(paramValue == null)
				{
					ParameterDef nodeParam = (ParameterDef)ruleDefinition.getRules().get(paramIndex);
					paramEntity.setValueConverted(nodeParam.isNullable()? 
							element.RuleEngine.getOrCreateElement(element.RuleEngine.host.findElement(nodeParam.getName()), null, true, 1) :
								null, 
								element.RuleEngine.rootContext, element.RuleEngine.currentLevel);
				}
				else
				{
					// A non-null argument for a hidden parameter must be an Entity, whose
					// container is stored; any other type makes the cast throw.
					paramEntity.setValue(((Entity)parameters[paramIndex]).getElement(), 
							element.RuleEngine.rootContext, element.RuleEngine.currentLevel);
				}
			}
			else
			{
				paramEntity.setValueConverted(paramValue, 
						element.RuleEngine.rootContext, element.RuleEngine.currentLevel);
			}
		}
		
		// Queuing before executeCycle lets the cycle run the rule set; the result is the engine's
		// runLog field, the same object ApplyRules returns.
		element.RuleEngine.queue.enqueue(ruleContainer);
		element.RuleEngine.executeCycle();
		return element.RuleEngine.runLog;
	}

	/**
	 * The named rule must be an ElementDefinition whose instance is a CollectionContainer; an
	 * unknown name throws the collection-not-found error.
	 */
	public Collection GetCollection(String collectionName)
	{
		ElementDefinition elemDefinition = (ElementDefinition)element.getDefinition().getRule(collectionName);

		if(elemDefinition == null)
		{
			throw ErrorFactory.collectionNotFoundError(collectionName);
		}

		CollectionContainer elem = (CollectionContainer)element.getElement((RuleSetContainer)elemDefinition);
		return new Collection(elem);
	}

	public String GetElementId()
	{
		return element.getIdentity().getName();
	}

	public String GetElementType()
	{
		return "Entity";
	}

	/**
	 * An unknown name throws; otherwise the field instance is created or reused through
	 * getElement.
	 */
	public Field GetField(String fieldName)
	{
		RuleSetContainer elemDefinition = element.getDefinition().getRule(fieldName);

		if(elemDefinition == null)
		{
			throw ErrorFactory.sdkFieldNotFoundError(fieldName);
		}

		RuleValueContext elem = element.getElement(elemDefinition);

		return new Field(elem);
	}

	public String GetName()
	{
		return ((RuleSetElement)element.getDefinition()).getName();
	}
	public Object getValue()
	{
		return element.getValue();
	}
	public boolean IsValid()
	{
		return element.getDefinition().isRunnable(element, 
				element.RuleEngine.rootContext, element.RuleEngine.currentLevel);
	}
}
