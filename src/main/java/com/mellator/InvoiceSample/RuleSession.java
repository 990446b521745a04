/*
 * Public entry point over one RuleEngine: it exposes the engine's resolver and metadata, creates
 * entities and independent rule sets through the engine's schema host, runs engine cycles, and
 * reports notifications, validations and active entities. ApplyRules and ExecuteIndependentRuleSet
 * return the engine's run log, and ApplyRules throws instead when that log has errors.
 */
package com.mellator.InvoiceSample;

import java.time.LocalDateTime;
import java.util.ArrayList;

public class RuleSession
{
	RuleEngine engine;

	public AuthoringMetadata Metadata;

	public TableLookupService DataManager;

	/**
		 * Creates a RuleSession object from a RuleEngine.
		 *
		 * @param engine A previously-initialized RuleEngine.
		 */
	public RuleSession(RuleEngine engine)
	{
		this.engine = engine;
		DataManager = this.engine.resolver;
		Metadata = this.engine.metadata;
	}

	public RuleExecutionLog ApplyRules()
	{
		engine.executeCycle();

		// ExecutionException takes its message from the first runtime error in the log.
		if(engine.runLog.HasErrors) throw new ExecutionException(engine.runLog);

		return engine.runLog;
	}

	public Entity CreateEntity(String elementName, Object source)
	{
		RuleSetSettings cont = engine.host.findElement(elementName);

		if(cont == null) throw ErrorFactory.entityNotFoundError(elementName);

		boolean sourceProvided = source != null;

		// The third argument is true exactly when no source is given, and bindAll runs only when a
		// source is given, evaluating each reachable child before the entity is returned.
		ElementContainer container = engine.getOrCreateElement(cont, source, !sourceProvided, 1);

		if(sourceProvided) container.bindAll(engine.rootContext, engine.currentLevel);

		return new Entity(container);
	}

	public RuleInvoker CreateIndependentRuleSet(String ruleName)
	{
		RuleSetSettings cont = engine.host.findElement(ruleName);

		if(cont == null) throw ErrorFactory.rulesetNotFoundError(ruleName); 

		ElementContainer container = engine.getOrCreateElement(cont, null, true, 1);
		// The invoker is given the definition's rule named Rules.
		return new RuleInvoker(container, (RuleSetMarker)cont.getRule("Rules"));
	}

	public RuleExecutionLog ExecuteIndependentRuleSet(String ruleName, Object[] parameters)
	{
		if(DataHelpers.isNullOrEmpty(ruleName))
		{
			throw ErrorFactory.argumentNullError("ruleSetName");
		}
		if(parameters == null)
		{
			throw ErrorFactory.argumentNullError("args");
		}

		RuleInvoker invoker = CreateIndependentRuleSet(ruleName);

		try
		{
			return invoker.Execute(parameters);
		}
		finally
		{
			// The container is disposed with update false even when Execute throws, so it is
			// detached from the engine after every call.
			invoker.getElement().dispose(false, engine.rootContext, engine.currentLevel);
		}
	}

	public ArrayList<Notification> GetActiveNotifications()
	{
		return engine.tracker.getNotifications(true);
	}

	public ArrayList<ReasonSummary> GetActiveValidations()
	{
		return engine.reasonGrouper.groupReasons(true);
	}

	public ArrayList<Entity> GetEntities()
	{
		ArrayList<ElementContainer> elements = engine.getActiveElements();

		ArrayList<Entity> result = new ArrayList<Entity>();

		for(int i = 0; i < elements.size(); i++)
		{
			result.add(new Entity(elements.get(i)));
		}

		return result;
	}

	public void ResetSessionState()
	{
		engine.reset();
	}

	public void setTimestamp(LocalDateTime now)
	{
		engine.lastRunTime = now;
	}

}
