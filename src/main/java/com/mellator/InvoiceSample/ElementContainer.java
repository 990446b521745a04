/*
 * Keeps the runtime state of one entity instance for the rule engine: its source value, its
 * definition, field instances created on demand, and the parent rule sets it is linked to. The
 * engine schedules it through getPriority and execute, which runs the definition and, when a
 * parent tracker is set, recomputes the priority and moves the container between queue levels.
 * bindAll walks reachable child containers once each and evaluates them. Links added by
 * addParentLink and dropped by removeParent decide when tryComplete succeeds, and removeParent
 * then disposes the container, after which RuleEngine is null.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;
import java.util.HashMap;

/*
Runtime state of an entity instance: holds the source object, the element
instances created for its rules and the links to its parent rule sets.
*/
class ElementContainer implements 
ScheduledItem,
NamedTarget
{

	/**
	 * Identity built by the definition; it is stored here only once the container has at least one
	 * parent link, as getIdentity shows.
	 */
	private TargetNamed cachedIdentity = null; 
	/**
	 * Receives the implicit parent container: updateImplicitParent writes or clears it and dispose
	 * clears it to null; when it is null both skip it.
	 */
	public ValueNode ImplicitParentContainerElement = null;

	private RuleSetSettings definition;
	/**
	 * Owning engine; dispose sets it to null, and that null is what makes any later dispose return
	 * at once.
	 */
	public RuleEngine RuleEngine;
	private RuleObjectValueWrapper tracker;
	/**
	 * Set once tryComplete succeeds; isOpen reports its negation and removeParent disposes right
	 * away when it is already true.
	 */
	private boolean finished = false;
	
	private boolean executing = false; // Indicates active phase of evaluation / execution
	/**
	 * Element instances are keyed by each field's index.
	 */
	private HashMap<Integer, RuleValueContext> elementsByIndex = 
			new HashMap<Integer, RuleValueContext>();
	/**
	 * Because a repeated pass id returns true at once, a container reached again through a parent
	 * that links back to it ends the recursion; a fresh container asked with pass id 0 also
	 * returns true immediately.
	 */
	private int lastCheckIndex = 0; // prevents repeated full checks for the same pass
	/**
	 * When set, execute recomputes the state from this tracker's priority and requeues the
	 * container, and dispose removes the container from it.
	 */
	PriorityLevel parentTracker = null;

	/**
	 * Counts updateImplicitParent calls with a parent minus those without; the implicit parent is
	 * cleared only when this falls back to 0.
	 */
	private int implicitParentDepth = 0;
	/**
	 * Rule sets this container is linked to, in the order they were added; the first one is the
	 * primary parent.
	 */
	private ArrayList<RuleSetRegistry> parentLinks = new ArrayList<RuleSetRegistry>();

	private Object nativeObject; 

	private Object value;

	/**
	 * A value of 1 makes isTemporary true, and a temporary container never completes in
	 * tryComplete.
	 */
	private int kind; 
	/**
	 * Scheduling priority returned by getPriority; isSettled compares it with the call context's
	 * depth and execute overwrites it after each run.
	 */
	private int state = 0;

	@Override
	public int getPriority()
	{
		return state;
	}

	public void setState(int value)
	{
		state = value;
	}

	/**
	 * Order number given at construction, returned by both getSequence and getGroupKey.
	 */
	private int sequence;  

	/**
	 * initializeContainer on the definition runs last, after every field including the tracker and
	 * native object has been assigned.
	 */
	public ElementContainer(RuleEngine sourceEngine, RuleSetSettings handler, 
			Object sourceObject, int order, int kind)
	{
		this.RuleEngine = sourceEngine;
		this.definition = handler;
		this.value = sourceObject;
		this.sequence = order;
		this.kind = kind;
		tracker = new RuleObjectValueWrapper(this);
		this.nativeObject = handler.getData();
		this.definition.initializeContainer(this);
	}	

	/**
	 * Registers what createContext returns with the parent, records the link, then lets
	 * updateImplicitParent raise the implicit-parent depth for the parent's rule set.
	 */
	public void addParentLink(RuleSetRegistry parent,
			ElementContainer context, RuleCallContext currentContext, int currentLevel)
	{
		parent.addRule(this.createContext(parent, currentContext, currentLevel));

		parentLinks.add(parent);

		this.updateImplicitParent(parent.getRuleSet(), context, currentContext, currentLevel);
	}	
	/**
	 * A fresh visited list per call means each reachable container is evaluated once per bindAll.
	 */
	public void bindAll(RuleCallContext currentContext, int currentLevel)
	{
		this.bindRecursive(this, currentContext, currentLevel, new ArrayList<ElementContainer>());
	}
	
	public void bindRecursive(ElementContainer current, 
			RuleCallContext currentContext, int currentLevel, 
			ArrayList<ElementContainer> visitedNodes)
	{
		// Stops on a null target and on a container already in visitedNodes.
		if(current == null || visitedNodes.indexOf(current) > -1) return;

		// Each container is visited once regardless of the field it was reached from, to avoid cycles:
		visitedNodes.add(current);
		// The container is evaluated before any of its children are followed.
		this.RuleEngine.evaluateElement(current, currentLevel);

		for(RuleSetContainer rule : current.getDefinition().getRules())
		{
			// Only rules that report isTemporary lead to children; all others are skipped.
			if(!rule.isTemporary()) continue;


			// A hidden rule that is not read-only is resolved as a single child container and
			// walked.
			if(rule.isHidden() &&
					!rule.isReadOnly())
			{
				ElementContainer target =
						(ElementContainer)current.getElement(rule).resolve(currentContext, currentLevel);
				this.bindRecursive(target, currentContext, currentLevel, visitedNodes);
			}
			else if(rule.isRequired())
			{
				// Otherwise a required rule is resolved as a collection, and each of its members,
				// from 0 to getCount minus 1, is resolved to a container and walked.
				CollectionMemberCreator collection = (CollectionMemberCreator)current.getElement(rule).resolve(currentContext, currentLevel);
				int size = collection.getCount();

				for(int iList=0; iList<size; iList++)
				{
					ElementContainer child = 
							(ElementContainer)collection.getMember(iList).resolve(currentContext, currentLevel);
					this.bindRecursive(child, currentContext, currentLevel, visitedNodes);
				}
			}
		}
	}

	/**
	 * Settled when the priority does not exceed the context depth and no execute is running; for
	 * example state 2 at depth 3 is settled, state 4 is not.
	 */
	public boolean isSettled(RuleCallContext currentContext) 
	{
		return this.getPriority() <= currentContext.depth && 
				this.executing == false;
	}

	public ElementContainer createContext(RuleSetRegistry priorParent, RuleCallContext currentContext, int currentLevel)
	{
		RuleSetContainer schema = priorParent.getRuleSet();
		// A parent whose rule set is temporary and whose execution step has a next step is
		// rejected with an ErrorFactory exception.
		if(schema.isTemporary() && ((ExecutionStep)schema).next() != null)
		{
			throw ErrorFactory.notImplementedError("StateContainer.CreateContextContainer");
		}

		return null;
	}
	
	public Object getNativeObject()
	{
		return nativeObject;		
	}

	public Object getValue()
	{	
		return value;	
	}

	// Executes the related rule using the provided source object
	@Override
	public void execute(RuleCallContext currentContext, int currentLevel)
	{
		// A call that arrives while the definition is still running returns without doing
		// anything.
		if(executing) return;

		this.executing = true;

		try
		{
			this.definition.execute(this, currentContext, currentLevel);
		}
		finally
		{
			// The flag is cleared before requeueing so the container can run again. Without a
			// parent tracker, nothing is requeued, and an error from execute still propagates.
			executing = false;

			if(parentTracker != null)
			{
				// The new priority is the definition's count for the tracker's priority; it is
				// stored before moveBetweenLevels so the queue can read it through getPriority.
				int newPriority = this.definition.getCount(parentTracker.priority);

				this.setState(newPriority);

				currentContext.engine.queue.moveBetweenLevels(this);
			}
		}
	}

	/**
	 * Without parent links a new identity is built on each call; once linked, the first identity
	 * built is cached and kept even if links are later removed.
	 */
	public TargetNamed getIdentity()
	{
		if(this.parentLinks.size() == 0)
			return this.definition.createContainerInstance(this);

		if(cachedIdentity == null) cachedIdentity 
			= this.definition.createContainerInstance(this);
		return cachedIdentity;
	}

	public RuleSetSettings getDefinition()
	{
		return definition;
	}

	@Override
	public int getSequence()
	{
		return sequence;
	}

	@Override
	public ItemGroup getGroup() 
	{
		throw ErrorFactory.notImplementedError("StateContainer.GetCurrentSubRing");
	}

	public RuleValueContext getElement(RuleSetContainer field)
	{
		// Instances are created on first use and then reused for any field with the same index.
		RuleValueContext inst = elementsByIndex.get(((RuleSetElement)field).getIndex());
		if(inst != null) return inst;

		// The index comes from the field's RuleSetElement view, so the field must also implement
		// RuleSetElement or the cast throws.
		inst = field.createInstance(this);

		elementsByIndex.put(((RuleSetElement)field).getIndex(), inst);

		return inst;
	}
	@Override
	public String getName()
	{
		return getIdentity().getName();
	}
	@Override
	public RuleSetContainer getRuleSet()
	{
		return null;
	}

	/**
	 * The first link added is the primary one; with no links this throws ErrorFactory's no-parent
	 * error instead of returning null.
	 */
	public RuleSetRegistry getPrimaryParent()
	{
		if(this.parentLinks.size() == 0)
		{
			throw ErrorFactory.stateContainerNoParentError();
		}
		else
			return this.parentLinks.get(0);
	}

	@Override
	public int getGroupKey()
	{
		// the order serves as the key
		return this.sequence;
	}

	public RuleObjectValueWrapper getTracker()
	{
		return this.tracker;
	}

	public boolean hasParents()
	{
		return this.parentLinks.size() > 0;
	}

	public boolean isOpen()
	{
		return !finished;
	}

	public boolean tryComplete(int passId)
	{
		// A temporary container never completes.
		if(this.isTemporary()) return false;
		if(finished || passId == lastCheckIndex) return true;

		lastCheckIndex = passId;

		// With neither an implicit parent element nor parent links the container completes at
		// once.
		if(this.ImplicitParentContainerElement == null &&  
				this.parentLinks.size() == 0)
		{
			finished = true;
			return true;
		}
		else
		{
			// Complete only when every member of every parent rule set is complete as well
			for(int iParent=0; iParent < this.parentLinks.size(); iParent++)
			{
				ArrayList<ElementContainer> orderList = this.parentLinks.get(iParent).getRules();

				for(int iParentNode=0; iParentNode<orderList.size(); iParentNode++)
				{
					// One sibling in any parent link whose definition is inactive, or which cannot
					// complete itself, blocks completion of this container.
					if (!orderList.get(iParentNode).getDefinition().isActive())
					{
						return false;
					}

					if (!orderList.get(iParentNode).tryComplete(passId))
					{
						return false;
					}
				}
			}
		}
		// Reached when every member of every parent link completed, or when there are no links but
		// an implicit parent element exists.
		finished = true;  
		return true;
	}

		public boolean isTemporary()
		{
			return this.kind == 1;
		}

		@Override
		public boolean canAssign(RuleCallContext currentContext, int currentLevel)
		{
			return this.definition.isRunnable(this, 
				currentContext, currentLevel);
		}

		/**
		 * Does nothing when a context is given whose definition has children; otherwise it
		 * disposes the parent's current rule, drops the link, lowers the implicit-parent depth and
		 * disposes this container if it is finished or completes under a new pass id from the
		 * engine.
		 */
		public void removeParent(RuleSetRegistry parent,
			ElementContainer context, RuleCallContext currentContext, int currentLevel)
		{
			if ((context != null) && (context.getDefinition().hasChildren()))
				return;

			if(parent.getCurrentRule() != null)
			{
				parent.getCurrentRule().dispose(false,
					currentContext, currentLevel);
			}
			// The parent must be linked: for an unknown parent indexOf gives -1 and
			// ArrayList.remove(-1) throws.
			parentLinks.remove(parentLinks.indexOf(parent));

			this.updateImplicitParent(parent.getRuleSet(), null, currentContext, currentLevel);
				
			if(finished || tryComplete(this.RuleEngine.nextId()))
			{
				this.dispose(false,
					currentContext, currentLevel);
			}
		}

		@Override
		public void setGroup(ItemGroup group)
		{
			throw ErrorFactory.notImplementedError("StateContainer.SetCurrentSubRing");
		}

		/**
		 * Acts only when an implicit parent element exists and root is a temporary step that
		 * reports isDone; a non-null parent raises the depth and is written at once, while a null
		 * parent lowers it and writes null only at depth 0, so two links then one removal leaves
		 * depth 1 and the old value in place.
		 */
		public void updateImplicitParent(RuleSetContainer root, ElementContainer parent, 
			RuleCallContext currentContext, int currentLevel)
		{
			if(this.ImplicitParentContainerElement == null ||
					root.isTemporary() == false ||
					!((ExecutionStep)root).isDone()) return;

			if(parent == null)
			{
				implicitParentDepth--;
			}
			else
				implicitParentDepth++;

			// The implicit parent is only cleared once no parent is left
			if(parent != null || implicitParentDepth == 0)
				this.ImplicitParentContainerElement.setValue(parent,
					currentContext, currentLevel);
		}
		
		public void dispose(boolean update,
			RuleCallContext currentContext, int currentLevel)
		{
			if(RuleEngine == null) return;

			RuleEngine = null;

			// Each field instance, except null or deprecated ones, is marked changed with the same
			// update flag.
			for (RuleValueContext instance : elementsByIndex.values())
			{
					if (instance == null || instance.isDeprecatedInstance()) continue;

					instance.markChanged(update, 
							currentContext, currentLevel);
			}

			if(ImplicitParentContainerElement != null)
				ImplicitParentContainerElement.setValue(null,
					currentContext, currentLevel);

			// With update false the container is also detached: each parent's current rule is
			// disposed, the container leaves the parent tracker, each scheduled field leaves its
			// group, and the engine drops the container.
			if(update == false)
			{
				for(int iTerm=0; iTerm < parentLinks.size(); iTerm++)
				{
					if (parentLinks.get(iTerm).getCurrentRule() != null)
					{
						parentLinks.get(iTerm).getCurrentRule()
							.dispose(false,
									currentContext, currentLevel);
					}
				}

				if(parentTracker != null)
					parentTracker.removeItem(this);

				for(RuleValueContext item : elementsByIndex.values())
				{
					ScheduledItem scheduled = item instanceof ScheduledItem ? (ScheduledItem)item : null;
					if (scheduled != null && scheduled.getGroup() != null)
					{
						scheduled.getGroup().remove(scheduled);
					}
				}
				// currentContext.engine is used because the RuleEngine field was already set to
				// null above.
				currentContext.engine.removeElement(this);
			}
		}

		@Override
		public void assign(boolean force, RuleCallContext currentContext, int currentLevel)
		{
			this.definition.setRuleValue(this, force, currentContext, currentLevel);
		}
	
	
}
