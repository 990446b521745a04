1,Widget,2.5
2,Gadget,10
3,"Sprocket, large",7.25
