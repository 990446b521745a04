1,Acme Corporation
2,"Globex, Inc."
3,Initech
